package app.flow

// The outer object that a ScopedBlock captures; the block needs nothing more of it.
class FlowOwner
