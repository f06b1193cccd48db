/*
 * Declares only an empty class with no state or behavior.
 */
package com.telrovik.dv.wto

class AlbDownDiaSdKt
