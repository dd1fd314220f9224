package app.cleaner;

/**
 * 封装图像加载器的接口
 */
public interface LoaderProvider {

    /**
     * 获取绘制对象加载器
     *
     * @return 加载器
     */
    DrawableLoader getLoader();
}
