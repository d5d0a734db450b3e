package evneria.ds04;

/**
 * The items chosen so far in a choose panel, handed to its ChooseOwner with each choice.
 */
public interface ItemIterator {
}
