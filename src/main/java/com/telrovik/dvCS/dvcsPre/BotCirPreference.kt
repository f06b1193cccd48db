/*
 * A preference that sets only the UIBotCir.second UI type.
 */
package com.telrovik.dvCS.dvcsPre

class BotCirPreference : bsPrefcksn(uiType = UIBotCir.second)
