package com.box.wifihomelib.utils.rxbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * One bus of string tags: a value posted under a tag reaches every observable handed out for it.
 */
public class RxBus {
    public static final RxBus instance = new RxBus();

    public final Map<String, List<Subject<Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return instance;
    }

    public synchronized Observable<Object> observe(String tag) {
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        list.add(subject);
        return subject;
    }

    public synchronized void remove(String tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    /**
     * A post without a value delivers the tag itself, since an Rx stream carries no null.
     */
    public void post(String tag) {
        post(tag, tag);
    }

    public void post(String tag, Object value) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object> subject : list) {
                subject.onNext(value);
            }
        }
    }
}
