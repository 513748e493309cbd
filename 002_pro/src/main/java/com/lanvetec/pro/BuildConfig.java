package com.lanvetec.pro;

public final class BuildConfig {}
