// Stand-in for the Play Store's review request.
package com.google.android.play.core.review;

public class ReviewInfo {
}
