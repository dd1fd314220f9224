/*
 * A CleanCallbackBase whose onCleanResult ignores its status and both message arguments.
 */
package app.cleaner;

/**
 * 不做任何处理， 只是为了方便外面，不需要实现所有接口
 */
class EmptyCleanCallback extends CleanCallbackBase {
    @Override
    public void onCleanResult(int status, String msg, String msg2) {
    }
}
