// Stand-in for the framework's V8Runtime (the framework is a host program that no registry here
// serves): it keeps the external modules by id, and runs no JavaScript.
package org.appcelerator.kroll.runtime.v8;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollRuntime;

public final class V8Runtime
	extends KrollRuntime
{
	private final Map<String, Class<?>> externalModules = new HashMap<String, Class<?>>();

	public void addExternalModule(String id, Class<?> bootstrapClass)
	{
		externalModules.put(id, bootstrapClass);
	}

	public Map<String, Class<?>> getExternalModules()
	{
		return externalModules;
	}
}
