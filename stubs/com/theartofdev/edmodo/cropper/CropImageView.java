package com.theartofdev.edmodo.cropper;

// Stand-in for Android Image Cropper's CropImageView (not served here): its option names.
public class CropImageView {
    public enum Guidelines { ON }
}
