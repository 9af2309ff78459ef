package com.valvalio.service.client;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataInput;
import com.valvalio.common.data.IDataOutput;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Stand-in for the framework's service bus client: looks the service name up in
 * service-registry.properties (NAME=class.method), and calls that BizService method in this
 * process with the input's record.
 */
public class ServiceFactory {
	private static Properties registry;

	public static IDataOutput call(String name, IDataInput input) throws Exception {
		String target = getRegistry().getProperty(name);
		if (null == target)
			throw new IllegalArgumentException("no service registered as " + name);
		int dot = target.lastIndexOf('.');
		Class<?> clazz = Class.forName(target.substring(0, dot));
		Method method = clazz.getMethod(target.substring(dot + 1), IData.class);
		try {
			IDataset result = (IDataset) method.invoke(clazz.getDeclaredConstructor().newInstance(), input.getData());
			return () -> result;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw e;
		}
	}

	private static synchronized Properties getRegistry() throws Exception {
		if (null == registry) {
			Properties props = new Properties();
			try (InputStream in = ServiceFactory.class.getResourceAsStream("/service-registry.properties")) {
				props.load(in);
			}
			registry = props;
		}
		return registry;
	}

	/** Calls one service: the name, then KEY=VALUE pairs; prints each answered record. */
	public static void main(String[] args) throws Exception {
		IDataInput input = new DataInput();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			input.getData().put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		for (IData record : call(args[0], input).getData()) {
			System.out.println(record);
		}
	}
}
