package evneria.ds40;

import evneria.ds04.AbstractFilter;
import evneria.ds10.Model;
import evneria.ds10.TSynthRespAccessor;

/**
 * Per-class flags for the synthetic response list, read by isFiltered(); true hides the class. Any
 * class code not handled below reads as true.
 */
public class TSynthRespFilter extends AbstractFilter {
	private final TSynthRespAccessor accessor;

	private boolean filter_tresp2;
	private boolean filter_tresp3bi;
	private boolean filter_tresp3sub;
	private boolean filter_arg;

	/**
	 * The argument is the starting value of every class flag.
	 */
	public TSynthRespFilter(boolean filter) {
		accessor = Model.getTSynthRespAccessor();
		setSRClassFilter(-1, filter);
	}

	/**
	 * A negative srclass sets every flag; an unknown code is ignored.
	 */
	public void setSRClassFilter(int srclass, boolean filter) {
		if (srclass < 0) {
			filter_tresp2 = filter;
			filter_tresp3bi = filter;
			filter_tresp3sub = filter;
			filter_arg = filter;
			return;
		}
		switch (srclass) {
		case TSynthResp.SRCLASS_TRESP2: filter_tresp2 = filter; break;
		case TSynthResp.SRCLASS_TRESP3BI: filter_tresp3bi = filter; break;
		case TSynthResp.SRCLASS_TRESP3SUB: filter_tresp3sub = filter; break;
		case TSynthResp.SRCLASS_ARG: filter_arg = filter; break;
		}
	}

	public boolean isFiltered(int index) {
		switch (accessor.getSRClass(index)) {
		case TSynthResp.SRCLASS_TRESP2: return filter_tresp2;
		case TSynthResp.SRCLASS_TRESP3BI: return filter_tresp3bi;
		case TSynthResp.SRCLASS_TRESP3SUB: return filter_tresp3sub;
		case TSynthResp.SRCLASS_ARG: return filter_arg;
		}
		return true;
	}
}
