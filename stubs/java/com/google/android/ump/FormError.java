// Stand-in for the Google User Messaging Platform SDK.
package com.google.android.ump;

public class FormError {
}
