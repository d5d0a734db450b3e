package evneria.ds90;

import java.util.ArrayList;

import evneria.ds04.AbstractFilter;
import evneria.ds10.Model;
import evneria.ds10.ResultAccessor;

/**
 * Result filter keyed on result class and property class together, so that, for example, shell
 * stresses (rclass 2, pclass 13) can be shown without solid stresses. True hides.
 */
public class AnimationResultFilter extends AbstractFilter {
  private final ResultAccessor resultAccessor;
  private boolean filterAll;
  /**
   * Rules of {rclass, pclass, hidden}, -1 matching any class; a later rule overrides an earlier
   * one, and results no rule matches take filterAll.
   */
  private final ArrayList<int[]> rules = new ArrayList<int[]>();

  public AnimationResultFilter(boolean filter) {
    resultAccessor = Model.getResultAccessor();
    filterAll = filter;
  }

  /**
   * rclass and pclass both -1 reset every rule to the given value.
   */
  public void setRClassFilter(int rclass, int pclass, boolean filter) {
    if (rclass < 0 && pclass < 0) {
      rules.clear();
      filterAll = filter;
      return;
    }
    rules.add(new int[] { rclass, pclass, filter ? 1 : 0 });
  }

  public boolean isFiltered(int index) {
    Result r = resultAccessor.getRPClass(index);
    for (int i = rules.size() - 1; i >= 0; i--) {
      int[] rule = rules.get(i);
      if ((rule[0] < 0 || rule[0] == r.rclass) && (rule[1] < 0 || rule[1] == r.pclass))
        return rule[2] != 0;
    }
    return filterAll;
  }
}
