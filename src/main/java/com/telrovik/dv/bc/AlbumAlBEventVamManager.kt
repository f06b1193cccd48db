package com.telrovik.dv.bc
