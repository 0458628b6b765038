// Stand-in for Google UMP consent (not served here): a consent error, which this stand-in never gives.
package com.google.android.ump;

/**
 * Empty here; the real class has an error code and message.
 */
public class FormError {
}
