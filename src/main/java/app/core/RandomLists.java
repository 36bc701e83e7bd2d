/*
 * Builds a new list that merges items from an extra list into a copy of a base list at random
 * positions; neither input list is changed. Both insert methods shuffle a copy of the extras and
 * skip any item the result already contains (by equals). All three methods share one Random.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomLists {
    public static final Random RANDOM = new Random();

    /**
     * Returns mid when mid < min; otherwise returns a value in min..max inclusive. Example: mid 2,
     * min 5 gives 2; min 1, max 3 gives 1, 2 or 3.
     */
    public static int randomInt(int mid,int min,int max){
        if(mid<min){
            return mid;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static<T> List<T> insertRandomLimited(List<T> base, List<T> extra, int maxCount){
        List<T> result = new ArrayList<>(base);
        List<T> extraList = new ArrayList<>(extra);
        Collections.shuffle(extraList);// 打乱元素顺序，增加随机性
        int count = 0;
        for(T t:extraList) {
            // Only successful insertions count toward maxCount, so skipped duplicates do not use
            // up the limit; a maxCount of 0 or less inserts nothing.
            if(count >= maxCount){
                break;
            }
            if(!result.contains(t)) {
                // The bound size()+1 allows every slot, including after the last element.
                result.add(RANDOM.nextInt(result.size() + 1), t);
                count++;
            }
        }
        return result;
    }

    public static <T> List<T> insertRandomInRange(List<T> base, List<T> extra, int minIndex,int maxIndex) {
        List<T> result = new ArrayList<>(base);
        List<T> extraList = new ArrayList<>(extra);
        Collections.shuffle(extraList);// 打乱元素顺序，增加随机性
        for(T t:extraList) {
            if(!result.contains(t)){
                // A list shorter than minIndex gets the item appended; maxIndex above the current
                // size is capped at that size.
                result.add(randomInt(result.size(),minIndex,Math.min(maxIndex,result.size())),t);
            }
        }
        return result;
    }
}
