/*
 * A marker interface with no members; implementing it adds no behaviour.
 */
package com.mivorio.dev623845.app692478;

public interface BaseItemSource {
}
