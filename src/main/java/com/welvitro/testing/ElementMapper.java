/*
 * Chooses a MappingRule for a TestObject from fixed integer-keyed tables, falling back to rules
 * built from TypeChecker results. The constructor fills four SparseArrays: the second holds the
 * primary set plus the secondary set, and the fourth holds the tertiary set plus the quaternary
 * set. getMapping first looks up the tag code in the combined second table. For tag code 17 only,
 * it then looks up the input type code in the combined fourth table. Last, it classifies by
 * visible media, leading text, any text, or none. No table is changed after construction.
 */
package com.welvitro.testing;

import android.util.SparseArray;

public class ElementMapper {
	/**
	 * Element rules
	 */
	private SparseArray primaryMappings = new SparseArray();
	private SparseArray secondaryMappings = new SparseArray();
	private SparseArray tertiaryMappings = new SparseArray();
	private SparseArray quaternaryMappings = new SparseArray();
	
	/**
	 * No key is added by both helpers that feed one table, so no entry overwrites another and the
	 * call order within each pair does not change lookups.
	 */
	public ElementMapper() {		
		addPrimaryMappings(primaryMappings);
		addPrimaryMappings(secondaryMappings);
		addSecondaryMappings(secondaryMappings);
		addTertiaryMappings(tertiaryMappings);
		addTertiaryMappings(quaternaryMappings);
		addQuaternaryMappings(quaternaryMappings);
	}
	
	/**
	 * Keys are appended out of ascending order, for example 26 before 14; SparseArray.append falls
	 * back to a sorted insert in that case, so lookups by key still work.
	 */
	private void addPrimaryMappings(SparseArray anArray) 
	{
		anArray.append(9, new MappingRule (15, 1));
		anArray.append(11, new MappingRule (2, 1));
		anArray.append(12, new MappingRule (3, 1));
		anArray.append(13, new MappingRule (4, 1));
		anArray.append(26, new MappingRule (18, 1));
		anArray.append(14, new MappingRule (17, 1));
		anArray.append(15, new MappingRule (7, 1));
		anArray.append(16, new MappingRule (9, 1));
		anArray.append(7, new MappingRule (10, 1));
		anArray.append(6, new MappingRule (10, 1));
		anArray.append(10, new MappingRule (11, 1));
		anArray.append(18, new MappingRule (13, 1));
		anArray.append(19, new MappingRule (14, 1));
		anArray.append(20, new MappingRule (16, 1));
		anArray.append(8, new MappingRule (17, 1));
		anArray.append(21, new MappingRule (22, 1));
		anArray.append(22, new MappingRule (24, 1));
		anArray.append(23, new MappingRule (5, 1));
		anArray.append(25, new MappingRule (25, 1));
	
		anArray.append(2, new MappingRule (0, 2));
		anArray.append(3, new MappingRule (0, 2));
		anArray.append(24, new MappingRule (0, 2));
		anArray.append(4, new MappingRule (0, 0));
		anArray.append(5, new MappingRule (0, 0));
		anArray.append(35, new MappingRule (0, 0));
		anArray.append(27, new MappingRule (0, 0));
		anArray.append(28, new MappingRule (0, 0));
		anArray.append(29, new MappingRule (27, 1));
		anArray.append(30, new MappingRule (0, 0));
		anArray.append(31, new MappingRule (0, 0));
	}	
	
	private void addSecondaryMappings(SparseArray anArray) 
	{		
		anArray.append(36, new MappingRule (28, 1));
		anArray.append(37, new MappingRule (29, 1));
		anArray.append(38, new MappingRule (30, 1));
		anArray.append(39, new MappingRule (31, 1));	
		anArray.append(40, new MappingRule (32, 1));
		anArray.append(41, new MappingRule (4, 1));
		anArray.append(42, new MappingRule (33, 1));
		anArray.append(43, new MappingRule (34, 1));
		anArray.append(44, new MappingRule (35, 1));
		anArray.append(45, new MappingRule (36, 1));
		anArray.append(46, new MappingRule (37, 1));
		anArray.append(47, new MappingRule (38, 1));		
		anArray.append(48, new MappingRule (39, 1));		
		anArray.append(49, new MappingRule (40, 1));
		anArray.append(50, new MappingRule (41, 1));
		anArray.append(51, new MappingRule (42, 1));
		anArray.append(52, new MappingRule (43, 1));
		anArray.append(53, new MappingRule (44, 1));
		anArray.append(54, new MappingRule (45, 1));
		anArray.append(55, new MappingRule (46, 1));
	}
	
	/**
	 * In quaternaryMappings these keys, 2 to 11, sit beside the keys 12 to 24 from
	 * addQuaternaryMappings, and getByType reads them by input type code.
	 */
	private void addTertiaryMappings(SparseArray anArray) 
	{
		anArray.append(2, new MappingRule (3, 1));
		anArray.append(3, new MappingRule (6, 1));
		anArray.append(4, new MappingRule (8, 1));
		anArray.append(6, new MappingRule (12, 1));
		anArray.append(7, new MappingRule (19, 1));
		anArray.append(8, new MappingRule (20, 1));
		anArray.append(9, new MappingRule (21, 1));
		anArray.append(10, new MappingRule (23, 1));
		anArray.append(11, new MappingRule (26, 1));
		anArray.append(5, new MappingRule (0, 2));
	}
	
	//Remapping based on input type on the quaternary list
	private void addQuaternaryMappings(SparseArray anArray) 
	{
		anArray.append(12, new MappingRule (47, 1));
		anArray.append(13, new MappingRule (48, 1));
		anArray.append(14, new MappingRule (26, 1));
		anArray.append(15, new MappingRule (49, 1));
		anArray.append(16, new MappingRule (50, 1));
		anArray.append(17, new MappingRule (51, 1));
		anArray.append(18, new MappingRule (52, 1));
		anArray.append(19, new MappingRule (53, 1));
		anArray.append(20, new MappingRule (54, 1));
		anArray.append(21, new MappingRule (55, 1));
		anArray.append(22, new MappingRule (56, 1));
		anArray.append(23, new MappingRule (57, 1));
		anArray.append(24, new MappingRule (58, 1));
	}

	/**
	 * Example trace: tag code 36 is found in secondaryMappings and returns MappingRule(28, 1) at
	 * once. Tag code 17 has no entry there, so getByTag yields null, and input type code 3 then
	 * gives MappingRule(6, 1) from quaternaryMappings. A code found in neither table falls through
	 * to the TypeChecker checks.
	 */
	public MappingRule getMapping(TestObject aControl) {
		MappingRule res = getByTag(aControl);
		if (res == null) 
		{		
			if(aControl.getTagCode() == 17)
				res = getByType(aControl);
			
			if (res == null) 
			{						
				// The checks run in order, so a control that is visible media gets
				// MappingRule(0,0) even if it also has text.
				if(TypeChecker.isVisibleMedia(aControl))
				{
					res = new MappingRule(0,0);
				}
				else if(TypeChecker.hasLeadingText(aControl)) 
				{
					res = new MappingRule(1,1);
				}
				else if (TypeChecker.hasAnyText(aControl)) 
				{
					res = new MappingRule(1,3);
				}
				else 
				{
					//Skip the level
					res = new MappingRule(0,2);
				}
			}
		}
		return res;
	}
	
	/**
	 * Returns null when the tag code has no entry, because SparseArray.get returns null for a
	 * missing key; getMapping uses that null as its signal to try further lookups.
	 */
	protected MappingRule getByTag(TestObject aControl) 
	{
		int tag = aControl.getTagCode();
		int aKey = tag;
		return (MappingRule) secondaryMappings.get(aKey);
	}
	
	/**
	 * Follows the same null-on-miss rule as getByTag, keyed by input type code.
	 */
	protected MappingRule getByType(TestObject aControl) 
	{
		int InputType = aControl.getInputTypeCode();
		int aKey = InputType;
		return (MappingRule) quaternaryMappings.get(aKey);
	}
}
