package com.dodola.rocoo;

/**
 * Stand-in for the hot-fix library's marker class. The classes only name it, so that the hot-fix
 * loader can patch them; it holds nothing.
 */
public class Hack {
}
