/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.mirilix.androidmenu.entity;

public class Jade {
}
