/*
 * Keeps one lazily built instance. The private constructor blocks creation from outside, and the
 * first getInstance call creates the object that later calls return.
 */
package ads.singleton;

public class Singleton {
    private static Singleton instance;

    private Singleton() {
    }

    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }
}
