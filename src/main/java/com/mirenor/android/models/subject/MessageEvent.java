/*
 * Declares an empty class, so any instance carries no data or behaviour.
 */
package com.mirenor.android.models.subject;

public class MessageEvent {
}
