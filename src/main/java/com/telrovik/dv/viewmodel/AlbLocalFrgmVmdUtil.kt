/*
 * Declares a class with no members or behavior.
 */
package com.telrovik.dv.viewmodel

class AlbLocalFrgmVmdUtil {
}
