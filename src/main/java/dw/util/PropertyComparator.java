package dw.util;

import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.capi.adapter.APIFactory;
import com.demandware.core.script.capi.adapter.AdapterFactory;
import com.demandware.core.script.capi.adapter.FactoryAwareAPI;
import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.adapter.NamedPropertySupport;
import com.demandware.core.script.util.ScriptUtil;

import java.util.Comparator;
import java.util.Objects;

import org.apache.commons.beanutils.PropertyUtils;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Comparator to compare JavaScript objects by a specified property. The property is read from the JavaScript objects
 * before the objects are compared. The compared value must be comparable (String, number, etc.). Null values are sorted
 * at the end if ascending ordering is used.
 */
public class PropertyComparator extends API implements FactoryAwareAPI<PropertyComparator.Factory> {

    /**
     * Factory of the PropertyComparator API.
     */
    public static class Factory implements APIFactory<PropertyComparator> {

        /**
         * Filled by Spring when this factory is obtained as a bean, which is how __resolveFactory
         * gets it.
         */
        @Autowired private GenericObjectWrapper genericObjectWrapper;

        public GenericObjectWrapper getGenericObjectWrapper() {
            return genericObjectWrapper;
        }
    }

    /**
     * Adapts a PropertyComparator to a java.util.Comparator.
     */
    public static class ComparatorAdapter implements Comparator<Object> {

        private PropertyComparator comparator;

        /**
         * @param comparator PropertyComparator used for the comparison.
         */
        public ComparatorAdapter(PropertyComparator comparator) {
            // Fails at construction, so a null comparator does not surface later inside a TreeMap
            // or TreeSet operation.
            Objects.requireNonNull(comparator);
            this.comparator = comparator;
        }

        /**
         * @see java.util.Comparator#compare(Object, Object)
         */
        @Override
        public int compare(Object o1, Object o2) {
            return comparator.compare(o1, o2);
        }
    }

    /** Cached object with parsed comparison rule. */
    private static class ComparisonRule {
        /**
         * parseComparisonRule sets all four fields, so these defaults never survive into a built
         * rule.
         */
        String propertyName;
        boolean ascendingSort = true;
        boolean iscustom = false;
        boolean nullEnd = false;
    }

    /** Cached object with parsed comparison rules. */
    private ComparisonRule[] comparisonRules;

    private Factory factory;

    /**
     * Create comparator for sort by more than one property. When the<br>
     * <code>compare(Object, Object)</code> method is invoked then comparison<br>
     * starts with the first property.<br>
     * If both objects are equal considering the first property,<br>
     * <code>compare(Object, Object)</code> compares by the second property and so on.
     *
     * <pre>
     * Example:
     *
     * &lt;isscript&gt;
     *   var comparator:PropertyComparator = new PropertyComparator( "lastName",
     *                                                               "firstName",
     *                                                               "-birthday" );
     *
     *   var list:dw.util.SortedSet = new dw.util.SortedSet( comparator );
     *
     *   var user:User = CustomerMgr.createCustomerProfile( profile )
     *   user.profile.lastName = "Jensen";
     *   user.profile.firstName = "Peter";
     *   user.profile.custom.birthday = new Date( "October 4, 1969" );
     *   list.add( user );
     *
     *   user = CustomerMgr.createCustomerProfile( profile )
     *   user.profile.lastName = "Jensen";
     *   user.profile.firstName = "Peter Marcus";
     *   user.profile.custom.birthday = new Date( "August 20, 1974" );
     *   list.add( user );
     *
     *   user = CustomerMgr.createCustomerProfile( profile )
     *   user.profile.lastName = "Jensen";
     *   user.profile.firstName = "Peter Marcus";
     *   user.profile.custom.birthday = new Date( "October 20, 1974" );
     *   list.add( user );
     * &lt;/isscript&gt;<br>
     * <br>
     * Elements in the client list:<br>
     * <br>
     * 1. Jensen, Peter Marcus (October 20, 1974)<br>
     * 2. Jensen, Peter Marcus (August 20, 1974)<br>
     * 3. Jensen, Peter (October 4, 1969)
     *
     * </pre>
     *
     * @param property
     *            Property to sort by.
     * @param otherProperties
     *            Sort by additional properties. Numeric properties of different types are compared as double
     *            values.
     * @throws dw.system.Script.ClassCastException
     *             If specified properties are not comparable or when the value of a property in one object is numeric
     *             (print as number) and the value of the propertey in a second object is a string.<br>
     * @throws dw.system.Script.IllegalArgumentException
     *             If a specified property called by the comparator does not exist in application objects.
     *             Properties defined by a prefix + or - are ascending or descending sorted.
     *             The prefix must be before the property name like this: "+lastname" or "-userID" or "-custom.birthday".
     */
    public PropertyComparator( String property, String... otherProperties ) {
        // otherProperties is null only when a caller passes an explicit null array for the
        // varargs; then only the first rule is built.
        if( otherProperties == null ) {
            comparisonRules = new ComparisonRule[1];
        }
        else {
            comparisonRules = new ComparisonRule[1 + otherProperties.length];
        }

        // Unprefixed names default to ascending order with nulls greater, so "lastName" sorts
        // nulls last; a "-" prefix flips both the direction and the null position.
        comparisonRules[0] = parseComparisonRule( property, true, true, true );

        // The null check repeats here because the array may be null, as noted above.
        for( int i = 0; ( ( otherProperties != null ) && ( i < otherProperties.length ) ); i++ ) {
            comparisonRules[i + 1] = parseComparisonRule( otherProperties[i], true, true, true );
        }
    }

    /**
     * Create a new comparator.
     *
     * @param propertyName
     *            Property to compare in application objects.
     * @param sortOrder
     *            If true then objects will be compared in ascending order. Otherwise in descending order.
     */
    public PropertyComparator( String propertyName, boolean sortOrder ) {
        // Nulls count as greater than any value, the same default the varargs constructor uses.
        this( propertyName, sortOrder, true );
    }

    /**
     * Create a new comparator.
     *
     * @param propertyName
     *            Property to compare in application objects.
     * @param sortOrder
     *            If true then objects will be compared in ascending order. Otherwise they will be compared in
     *            descending order.
     * @param nullGreater
     *            When true objects with null properties are greater than non null properties and smaller otherwise.
     */
    public PropertyComparator( String propertyName, boolean sortOrder, boolean nullGreater ) {
        super();
        comparisonRules = new ComparisonRule[1];
        // Prefixes are rejected here because sortOrder already gives the direction.
        comparisonRules[0] = parseComparisonRule( propertyName, sortOrder, nullGreater, false );
    }

    /**
     * Implement compare method.
     */
    public int compare( Object arg1, Object arg2 ) {
        int result;
        // Rules are tried in the order given and the first non-zero result decides; 0 means equal
        // under every rule. There is always at least one rule.
        for( int i = 0; i < comparisonRules.length; i++ ) {
            result = compareProperty( arg1, arg2, comparisonRules[i] );
            if( result != 0 ) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Runs once per rule. If exactly one object is null, the first rule's nullEnd decides and
     * later rules are never reached.
     */
    private int compareProperty( Object arg1, Object arg2, ComparisonRule property ) {
        // Check identity and null values.
        if( arg1 == arg2 ) {
            return 0;
        }
        if( arg1 == null ) {
            return property.nullEnd ? 1 : -1;
        }
        if( arg2 == null ) {
            return property.nullEnd ? -1 : 1;
        }

        // The null, identity and class checks below work on these converted values, not on the raw
        // property results.
        Object value1 = AdapterFactory.toInternal( propertyValue( arg1, property ) );
        Object value2 = AdapterFactory.toInternal( propertyValue( arg2, property ) );

        // Check identity and null values on the property value.
        if( value1 == value2 ) {
            return 0;
        }
        if( value1 == null ) {
            return property.nullEnd ? 1 : -1;
        }
        if( value2 == null ) {
            return property.nullEnd ? -1 : 1;
        }

        // Both property values must be comparable.
        if( ( value1 instanceof Comparable ) && ( value2 instanceof Comparable ) ) {
            int comparison;

            // Mixed number types are widened to double: Integer 3 against Long 5 becomes 3.0
            // against 5.0 and gives a negative result. Any other class mismatch, such as String
            // against Double, throws ClassCastException even when both values are Comparable.
            if( value1.getClass() != value2.getClass() ) {
                if( ( value1 instanceof Number ) && ( value2 instanceof Number ) ) {
                    value1 = ( (Number)value1 ).doubleValue();
                    value2 = ( (Number)value2 ).doubleValue();
                }
                else {
                    throw new ClassCastException( "Can't compare '" + value1.getClass() + "' with '" + value2.getClass()
                                    + "'." );
                }
            }

            comparison = ( (Comparable)value1 ).compareTo( value2 );
            // Only the compareTo result is negated for descending order; null placement already
            // comes from nullEnd.
            return property.ascendingSort ? comparison : -comparison;
        }

        // Reached when either value is not Comparable.
        throw new ClassCastException( "Can't compare '" + value1.getClass() + "' with '" + value2.getClass() + "'." );
    }

    private Object propertyValue( Object obj, ComparisonRule property ) {

        // Optimize possible scripting objects.
        if( obj instanceof Scriptable ) {
            Object val = ScriptableObject.getProperty( (Scriptable)obj, property.propertyName );
            return ScriptUtil.toJava( val );
        }
        // __resolveFactory must have run first; before that __factory() returns null and this line
        // throws NullPointerException.
        obj = __factory().getGenericObjectWrapper().wrap( obj );
        if( property.iscustom ) {
            try {
                // Any failure here becomes IllegalArgumentException and the cause is dropped. That
                // includes a missing or null "custom" property and a result that is not
                // NamedPropertySupport.
                NamedPropertySupport custom = (NamedPropertySupport)PropertyUtils.getProperty( obj, "custom" );
                return custom.__get( property.propertyName );
            }
            catch( Exception exc ) {
                throw new IllegalArgumentException( "Comparison with property 'custom." + property.propertyName
                                + "' not possible." );
            }
        }
        else {
            try {
                // PropertyUtils accepts nested paths such as "profile.lastName". If the bean
                // lookup throws, the whole name is tried once more as a named property before
                // giving up.
                return PropertyUtils.getProperty( obj, property.propertyName );
            }
            catch( Exception e ) {
                // try to get a named property
                if( obj instanceof NamedPropertySupport ) {
                    if( ( (NamedPropertySupport)obj ).__has( property.propertyName ) ) {
                        return ( (NamedPropertySupport)obj ).__get( property.propertyName );
                    }
                }
                throw new IllegalArgumentException( "Comparison with property '" + property.propertyName
                                + "' not possible. Property is missing." );
            }
        }
    }

    private ComparisonRule parseComparisonRule( String propertyArg, boolean sortOrder, boolean nullGreater,
                    boolean allowPrefix ) {
        if( propertyArg == null ) {
            throw new IllegalArgumentException( "Property argument must not be null." );
        }

        // Only the space character is rejected; other whitespace passes.
        if( propertyArg.indexOf( ' ' ) != -1 ) {
            throw new IllegalArgumentException( "Argument [" + propertyArg + "]  is illegal because it contains spaces." );
        }

        if( !allowPrefix && ( propertyArg.startsWith( "+" ) || propertyArg.startsWith( "-" ) ) ) {
            throw new IllegalArgumentException( "Prefix '" + propertyArg.charAt( 0 )
                            + "' is not allowed for this constructor." );
        }

        ComparisonRule rule = new ComparisonRule();
        String property = propertyArg;
        // Only one leading sign is removed, so "--x" names the property "-x". A bare "+" or "-"
        // leaves an empty name and fails below.
        if( property.startsWith( "+" ) ) {
            rule.ascendingSort = true;
            property = property.substring( 1 );
        }
        else {
            if( property.startsWith( "-" ) ) {
                rule.ascendingSort = false;
                property = property.substring( 1 );
            }
            else {
                rule.ascendingSort = sortOrder;
            }
        }

        if( property.length() == 0 ) {
            throw new IllegalArgumentException( "Argument [" + propertyArg + "] does not identify a property." );
        }

        // "custom." is 7 characters long, so "-custom.birthday" gives a descending rule with
        // iscustom set and the name "birthday".
        if( property.startsWith( "custom." ) ) {
            rule.iscustom = true;
            rule.propertyName = property.substring( 7 );
        }
        else {
            rule.iscustom = false;
            rule.propertyName = property;
        }
        // The direction is folded in here, so compareProperty returns null results without
        // negating them. With nullGreater true, ascending gives nullEnd true (nulls last) and
        // descending gives false (nulls first).
        rule.nullEnd = rule.ascendingSort ? nullGreater : !nullGreater;
        return rule;
    }

    @Override
    public Factory __factory() {
        return factory;
    }

    public void __resolveFactory( ApplicationContext applicationContext ) {
        // The lookup is by type, so the context must hold exactly one Factory bean.
        this.factory = applicationContext.getBean( Factory.class );
    }
}
