package com.google.android.play.core.review;

/** Stand-in for Play in-app review: a granted review flow. */
public class ReviewInfo {
}
