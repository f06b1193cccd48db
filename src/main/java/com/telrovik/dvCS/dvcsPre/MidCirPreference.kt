/*
 * A preference that sets only the UIMidCir.second UI type.
 */
package com.telrovik.dvCS.dvcsPre

class MidCirPreference : bsPrefcksn(uiType = UIMidCir.second)
