package lanvarex.ptrac.impl;

import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.NullOutputListener;

/**
 * Base of the managers: gives access to the model manager.
 */
public abstract class ManagerBase {
	/**
	 * Shared by all managers built over the same model manager.
	 */
	private final ModelMgr _modelMgr;

	ManagerBase(ModelMgr modelMgr) {
		_modelMgr=modelMgr;
	}

	ModelMgr getModelMgr() {
		return _modelMgr;
	}

	// Returns the given listener, or one that drops all output if it is null.
	IOutputListener getOutput(IOutputListener listener) {
		// A new silent listener is made on each call, so callers may pass null for status or error
		// output.
		return (listener != null) ? listener : new NullOutputListener();
	}
}
