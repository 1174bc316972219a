// Stand-in for the framework's TiVerify (the framework is a host program that no registry here
// serves): it holds no key and decodes nothing, and gives the slice as it is.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
