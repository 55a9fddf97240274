/*
 * Declares a final class with an empty body and no members.
 */
package com.mivorio.dev623845.app692478;

public final class AppConstants {
}
