/*
 * Stand-in for the Adobe AIR runtime's FREObject: it carries one real value, as the runtime's
 * ActionScript object would, and reads it back with the getters the extension calls.
 */
package com.adobe.fre;

public class FREObject {
    private final Object value;

    public FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return (String) as(String.class);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return ((Number) as(Number.class)).intValue();
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return (Boolean) as(Boolean.class);
    }

    private Object as(Class<?> type) throws FRETypeMismatchException, FREInvalidObjectException {
        if (value == null) {
            throw new FREInvalidObjectException("null object");
        }
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException(value.getClass().getSimpleName() + " is not " + type.getSimpleName());
        }
        return value;
    }
}
