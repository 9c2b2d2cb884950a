/*
 * Stand-in for the device's OpenGL ES 1 renderer (GL10). Robolectric's GLSurfaceView never calls
 * its renderer, so runs and tests hand this GL10 to GameActivity's onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame themselves. It draws nothing: it hands out texture names,
 * reports no error, counts the draw calls and remembers the texture bound last.
 */
package glstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL implements InvocationHandler {
	public int nextTextureName = 1;
	public int boundTexture;
	public int drawCalls;

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures": {
			int[] names = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[offset + i] = nextTextureName++;
			}
			break;
		}
		case "glBindTexture":
			boundTexture = (Integer) args[1];
			break;
		case "glDrawElements":
		case "glDrawArrays":
			drawCalls++;
			break;
		case "toString":
			return "StandInGL";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		default:
			break;
		}
		Class<?> type = method.getReturnType();
		if (type == int.class) {
			return 0;
		} else if (type == boolean.class) {
			return false;
		}
		// glGetString gives null here, while a real GL10 returns its strings.
		return null;
	}
}
