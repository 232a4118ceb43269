/*
 * Declares no members and holds no constants.
 */
package com.elnolin.eatery.constants;

public class DicConstants {

}
