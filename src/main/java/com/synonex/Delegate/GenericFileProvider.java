/*
 * Adds nothing to the support-library FileProvider it extends.
 */
package com.synonex.Delegate;

public class GenericFileProvider extends android.support.v4.content.FileProvider
{
}
