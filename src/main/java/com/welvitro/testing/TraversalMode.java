package com.welvitro.testing;

// how the hierarchy tree is built
public enum TraversalMode
{
	// every child view becomes a node
	ALL_VIEWS,
	
	// transparent containers are collapsed into their children
	COMPRESS_MODE1
}
