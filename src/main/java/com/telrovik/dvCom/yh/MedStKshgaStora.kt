package com.telrovik.dvCom.yh
