package com.selvimex.android.icit;

/**
 * Empty class that exists only for the data binding build.
 */
public class DataBindingTriggerClass {
}
