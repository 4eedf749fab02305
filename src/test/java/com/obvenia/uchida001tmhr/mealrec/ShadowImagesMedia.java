package com.obvenia.uchida001tmhr.mealrec;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's own shadow of MediaStore.Images.Media.getBitmap answers a blank 100x100 picture;
 * this one lets the framework's code read the picture itself.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
  @Implementation
  protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
    return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
        ClassParameter.from(ContentResolver.class, resolver), ClassParameter.from(Uri.class, uri));
  }
}
