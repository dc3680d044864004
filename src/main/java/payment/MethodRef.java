/*
 * Calls a method by name through reflection, so one object can serve as a no-argument Action or a
 * one-argument ResultFunction. The method is looked up again on each call.
 */
package payment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import functions.Action;
import functions.ResultFunction;
import result.UnitResult;

/**
 * A reference to the method name of owner, called on receiver with arity Object arguments.
 */
public final class MethodRef implements Action, ResultFunction {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int id) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        return call(new Object[0]);
    }

    @Override
    public final Object invoke(Object argument) {
        return call(new Object[]{argument});
    }

    private Object call(Object[] arguments) {
        // Every parameter is typed Object, so the target must be public and declare exactly arity
        // Object parameters. For example, arity 0 with name stopConnection matches a public
        // stopConnection().
        Class[] parameterTypes = new Class[this.arity];
        Arrays.fill(parameterTypes, Object.class);
        try {
            Method method = this.owner.getMethod(this.name, parameterTypes);
            Object result = method.invoke(this.receiver, arguments);
            // A void method yields null, which becomes UnitResult.INSTANCE.
            return result == null ? UnitResult.INSTANCE : result;
        } catch (InvocationTargetException e) {
            // Unchecked exceptions from the target pass through unchanged, while checked ones are
            // wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
