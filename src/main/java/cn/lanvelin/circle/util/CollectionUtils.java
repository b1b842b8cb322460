/*
 * Null-tolerant helpers over collections. A null or empty collection counts as empty, and the list
 * checks answer false for it rather than throwing.
 */
package cn.lanvelin.circle.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection list){
        return null == list || list.isEmpty();
    }
    /**
     * Returns null, not an empty list, when either side is null or empty. Otherwise it keeps
     * list1's order and duplicates, so [a, a, b] with [a] gives [a, a].
     */
    public static <T> List<T> intersect(Collection<T > list1,Collection<T> list2){
        List<T> intersection = null;
        if(isEmpty(list1) || isEmpty(list2)){
            return intersection;
        }
        intersection = new ArrayList<T>();
        for(T entry:list1){
            if(list2.contains(entry)){
                intersection.add(entry);
            }
        }
        return intersection;
    }

    public static<T> boolean contains(List<T> list1,T t){
        return !isEmpty(list1) && list1.contains(t);
    }

    public static<T > boolean containsAll(List<T> srcContent,List<T> targetContent){
        return !isEmpty(srcContent) && srcContent.containsAll(targetContent);
    }

}
