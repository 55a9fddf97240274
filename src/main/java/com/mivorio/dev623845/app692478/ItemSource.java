/*
 * Adds no members to BaseItemSource and only gives that contract a second type name.
 */
package com.mivorio.dev623845.app692478;

public interface ItemSource extends BaseItemSource {
}
