/*
 * Declares a support-library FileProvider subclass that inherits all its behavior unchanged.
 */
package com.synonex.Delegate;

public class FileProvider extends android.support.v4.content.FileProvider
{
}
