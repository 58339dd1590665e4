/*
 * Resolves named properties of a project object to Variants and checks them against expected
 * values. Property names come from a name-mapping item, a caller list or NameBuilder. They are
 * resolved one by one through ObjectPathResolver into an insertion-ordered map, which is then
 * compared either by the mapping item itself or by matchesAll.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ExpressionEvaluator
{
   private TreeNode project = null;

   public ExpressionEvaluator()
   {
   }

   public ExpressionEvaluator( TreeNode project )
   {
      this.project = project;
   }

   private boolean matchesAll(LinkedHashMap values, LinkedHashMap expectedValues, boolean strict)
   {
      // Only expected names are checked: extra resolved values are ignored, a name that is absent
      // or resolved to null fails, and an empty expected map matches.
      for( Iterator iter = expectedValues.keySet().iterator(); iter.hasNext();)
      {
         String name = (String) iter.next();
         Variant value = (Variant) values.get( name );

         if( value == null)
            return false;
         if( ! value.matchesValue( (Variant) expectedValues.get( name ), strict, true ) )
            return false;
      }

      return true;
   }

   public TreeNode getProject()
   {
      return project;
   }

   public LinkedHashMap collectValues( NameMappingItem nameItem, ObjectQuery props )
   {
      ArrayList properties = new ArrayList();

      int count = nameItem.getPropertyCount();
      for( int c=0; c < count; c++ )
         properties.add( nameItem.getPropertyName( c ) );

      return resolveValues( props, properties );
   }

   public LinkedHashMap resolveValues( ObjectQuery props, ArrayList properties )
   {
      LinkedHashMap values = new LinkedHashMap();

      for( int c=0; c < properties.size(); c++ )
      {
         String name = (String) properties.get( c );
         // LinkedHashMap keeps the property order; a repeated name keeps its first position but
         // holds the last resolved value.
         values.put( name, ObjectPathResolver.resolve( props, name ) );
      }

      return values;
   }

   public LinkedHashMap evaluateAll( TreeNode properties, TemplateList templateList )
   {
      // The mapped property names are resolved against the same tree node that produced them.
      ArrayList mProperties = NameBuilder.getMappedProperties( properties, this, templateList );
      return resolveValues( properties, mProperties );
   }

   public boolean matches( NameMappingItem nameItem, ObjectQuery props, boolean strictMode )
   {
      LinkedHashMap values = collectValues( nameItem, props );
      return nameItem.matchesProperties( values );
   }

   public boolean matchesValues( ObjectQuery props, ArrayList properties, LinkedHashMap expectedValues, boolean strict )
   {
      LinkedHashMap values = resolveValues( props, properties );
      return matchesAll( values, expectedValues, strict );
   }

}
