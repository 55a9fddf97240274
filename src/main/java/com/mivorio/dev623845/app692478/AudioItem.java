package com.mivorio.dev623845.app692478;

import android.os.Parcelable;

/**
 * The audio item an audio service broadcast carries.
 */
public interface AudioItem extends Parcelable {
}
