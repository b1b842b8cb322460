package cn.lanvelin.circle.constant;

/**
 * 常量键值
 */
public class Keys {
    /**
     * 图片保存目录
     */
    public static final String CIRCLE_IMG_DIR = "circle_img";
}
