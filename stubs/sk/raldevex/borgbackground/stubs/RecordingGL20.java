package sk.raldevex.borgbackground.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for OpenGL ES 2.0, the renderer that no machine here has. It answers libGDX's calls
 * (new ids, shaders compiled, programs linked with the attributes their source declares, uniforms
 * found), draws nothing, and records what a frame drew: the sprites since the last glClear and the
 * projection the batch gave its shader.
 */
public class RecordingGL20 implements InvocationHandler {

	public final GL20 Gl = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, this);
	
	/** Each sprite drawn since the last glClear, as its four vertices of x, y, colour, u, v. */
	public final ArrayList<float[]> Sprites = new ArrayList<float[]>();
	
	/** The last projection matrix, column-major as libGDX's Matrix4 holds it. */
	public final float[] Projection = new float[16];
	
	private static final Pattern ATTRIBUTE = Pattern.compile("attribute\\s+\\w+\\s+(\\w+)\\s*;");
	
	private int _lastId;
	private ArrayList<String> _attributes = new ArrayList<String>();
	private FloatBuffer _vertices;
	
	@Override
	public Object invoke (Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.startsWith("glCreate") || name.startsWith("glGen"))
			return ++_lastId;
		if (name.equals("glGetUniformLocation"))
			return 1;
		if (name.equals("glGetAttribLocation"))
			return _attributes.indexOf(args[1]);
		if (name.equals("glGetActiveAttrib"))
			return _attributes.get((Integer)args[1]);
		if (name.equals("glShaderSource")) {
			// The program that is linked next has the attributes of the last vertex shader.
			ArrayList<String> attributes = new ArrayList<String>();
			for (Matcher m = ATTRIBUTE.matcher((String)args[1]); m.find();)
				attributes.add(m.group(1));
			if (!attributes.isEmpty())
				_attributes = attributes;
		}
		else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int parameter = (Integer)args[1];
			if (parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS)
				((IntBuffer)args[2]).put(0, 1);
			else if (parameter == GL20.GL_ACTIVE_ATTRIBUTES)
				((IntBuffer)args[2]).put(0, _attributes.size());
		}
		else if (name.equals("glVertexAttribPointer") && args[5] instanceof FloatBuffer)
			_vertices = (FloatBuffer)args[5];
		else if (name.equals("glUniformMatrix4fv") && args[3] instanceof float[])
			System.arraycopy((float[])args[3], (Integer)args[4], Projection, 0, 16);
		else if (name.equals("glClear"))
			Sprites.clear();
		else if (name.equals("glDrawElements") && args[3] instanceof Buffer) {
			// A batch draws six indices and twenty floats a sprite.
			for (int i = 0; i < (Integer)args[1] / 6; i++) {
				float[] sprite = new float[20];
				for (int j = 0; j < 20; j++)
					sprite[j] = _vertices.get(i * 20 + j);
				Sprites.add(sprite);
			}
		}
		Class<?> type = method.getReturnType();
		if (type == int.class)
			return 0;
		if (type == boolean.class)
			return false;
		if (type == float.class)
			return 0f;
		return type == String.class ? "" : null;
	}
}
