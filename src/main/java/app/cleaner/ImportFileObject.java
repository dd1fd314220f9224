/*
 * Carries a path, a class name and a critical value. The no-argument constructor gives an empty
 * path, the class name "default" and zero, and toString prints all three.
 */
package app.cleaner;

public class ImportFileObject {
    private String path;
    private String className;
    private int critical;

    public ImportFileObject() {
        path = "";
        className = "default";
        critical = 0;
    }

    public ImportFileObject(String path, String cls, int critical) {
        this.path = path;
        className = cls;
        this.critical = critical;
    }

    public String getClassName() { return className; }

    public int getCritical() {
        return critical;
    }

    @Override
    public String toString() {
        String s = "ImportFileObject{path='%s', classType='%s', isCritical=%d}";
        return String.format(s, new Object[]{this.path, this.className, this.critical});
    }
}
