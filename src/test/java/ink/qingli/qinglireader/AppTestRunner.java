package ink.qingli.qinglireader;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, with Retrofit answering on the main thread as on a device: Retrofit picks its Android platform
 * only where java.vm.name is "Dalvik", which it is not on this host, while OkHttp must keep its
 * JVM platform. The server stand-in is loaded once, outside the sandboxes, so that a test under
 * native graphics (a sandbox of its own) talks to the same server as the others.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** The sandbox's loader, in which the test's own classes run. */
    private ClassLoader loader;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // one server stand-in (and the Gson its state is made of) for the sandboxes of both graphics modes
        builder.doNotAcquirePackage("stubs.server.").doNotAcquirePackage("com.google.gson.");
        return builder.build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Class.forName("okhttp3.internal.platform.Platform", true, loader).getMethod("get").invoke(null);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Retrofit$Builder", true, loader).getConstructor().newInstance();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        this.loader = loader;
    }

    /** Ends the calls the test left in flight before Robolectric drops what they posted. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Method endCalls = Class.forName(TestSupport.class.getName(), true, loader).getDeclaredMethod("endCalls");
            endCalls.setAccessible(true);
            endCalls.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
