/*
 * Lists LED control modes with codes 0 to 9 and converts a mode to a monitor value through four
 * ten-entry tables indexed by that code.
 */
package jp.co.velralio.advop.legacy.data;

public enum LedControlType {
    OFF(0),
	ON(1),
	BLINK(2),
	RED_ON(3),
	GRN_ON(4),
	TWN_ON(5),
	RED_BLINK(6),
	GRN_BLINK(7),
	TWN_BLINK(8),
	NO_CARE(9);

	//state
	private static final int[] convStateTable = {
		0 ,0 ,0 ,1 ,3 ,9,
		4 ,6 ,10 ,0
	};
	//state pattern
	private static final int[] convStPatTable = {
		0 ,0 ,0,1 ,2 ,7,
		4 ,5 ,8 ,0
	};
	//sysRed
	private static final int[] convStRedTable = {
		0 ,1 ,4 ,1 ,0 ,0,
		4 ,0 ,0 ,0
	};
	//sysYellow
	private static final int[] convStYellowTable = {
		0 ,3 ,6 ,0 ,0 ,3,
		0 ,0 ,6 ,0
		};

	private int value;

	private LedControlType(int value){
		this.value = value;
	}

	public int getValue() {
	    return value;
	}

	/**
	 * Linear search over all constants; an unknown code returns null.
	 */
	public static LedControlType getEnum(int value){
		for(LedControlType type : LedControlType.values()){
            if(type.getValue() == value) return type;
        }
		return null;
    }

	/**
	 * With target_no 0, the LED kind selects the state, red or yellow table. With any other
	 * target_no, only STATE is mapped, through the pattern table. Other kinds give 0. Example:
	 * RED_ON (3) for STATE with target 0 gives convStateTable[3] = 1.
	 */
	public int getMonitorValue(LedKind led, int target_no){
		int _value = 0;
		if(target_no == 0){
			switch (led){
			case STATE:{
				_value = convStateTable[value];
				break;
			}
			case SYSTEM_STATE_R:{
				_value = convStRedTable[value];
				break;
			}
			case SYSTEM_STATE_Y:{
				_value = convStYellowTable[value];
				break;
			}
			default:
			}
		}else{
			switch (led){
			case STATE:{
				_value = convStPatTable[value];
				break;
			}
			default:
			}
		}
		return _value;
	}

}
