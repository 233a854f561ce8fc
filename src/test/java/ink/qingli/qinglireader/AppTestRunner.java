package ink.qingli.qinglireader;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, with the app's own helpers in `kotlin.collections.*a_2` loaded in its sandbox beside
 * the Android classes they use (Robolectric leaves every `kotlin.` class to the JVM's loader), and
 * with Retrofit answering on the main thread as on a device: Retrofit picks its Android platform
 * only where java.vm.name is "Dalvik", which it is not on this host, while OkHttp must keep its
 * JVM platform.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        // one server stand-in per JVM, whichever sandbox (graphics mode) a test runs in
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
    }
}
