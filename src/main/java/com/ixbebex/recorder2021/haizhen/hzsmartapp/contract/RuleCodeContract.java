/*
 * Declares an abstract presenter whose selectByRuleCode takes a string, and a view method of the
 * same name that receives a RuleCodeEntity. The presenter is tied to that view through
 * BaseMvpPresenter's type parameter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RuleCodeEntity;

public interface RuleCodeContract {
	abstract class Presenter extends BaseMvpPresenter<IView> {
		public abstract void selectByRuleCode(String str);
	}
	
	interface IView extends BaseMvpView {
		void selectByRuleCode(RuleCodeEntity result);
	}
}
