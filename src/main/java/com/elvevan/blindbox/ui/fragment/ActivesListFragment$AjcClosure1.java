/*
 * Closure holding the arguments of ActivesListFragment.newInstance. Its run method unpacks the
 * type string and join point from its state and calls the body that builds the fragment.
 */
package com.elvevan.blindbox.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivesListFragment$AjcClosure1 extends AroundClosure {
    public ActivesListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ActivesListFragment.newInstance_aroundBody0((String) state[0], (JoinPoint) state[1]);
    }
}
