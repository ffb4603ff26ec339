package com.selvimex.android.icit;

/**
 * Stands for the base class Hilt's annotation processor generates for the @HiltAndroidApp
 * Application; that processor is not run in this build, so nothing is injected here.
 */
public abstract class Hilt_Application extends android.app.Application {
}
