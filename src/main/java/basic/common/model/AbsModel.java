package basic.common.model;

import java.io.Serializable;

/**
 * An item of the person lists: it has an id and an index letter for the side bar.
 */
public abstract class AbsModel implements Serializable {

    public abstract long getId();

    public abstract char getTopChar();
}
