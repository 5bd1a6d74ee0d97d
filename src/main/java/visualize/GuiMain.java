package visualize;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Hashtable;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The GuiMain class is the main Frame for the gui.
 * It provides the canvas for the openGL visualisation and is
 * responsible for GUI interaction.
 */
public class GuiMain extends JFrame implements ActionListener, 
											   ChangeListener, 
											   FocusListener, 
											   MouseMotionListener, 
											   MouseWheelListener, 
											   KeyListener {
	
	/** Needed for generated serialVersionUID. **/
	private static final long serialVersionUID = -7609425377173567595L;
	
	/** Min Value of Slider for Slice Number. **/
	static final int SLICE_MIN = 0;
	
	/** Max Value of Slider for Slice Number. **/
	static final int SLICE_MAX = 100;
	
	/** Initial Value of Slider for Slice Number. **/
	static final int SLICE_INIT = (SLICE_MAX + SLICE_MIN) / 2;
		
	/** The MenuBar of the Gui. **/
	private JMenuBar menuBar = null;
	
	/** Slider to select the number of slice. **/
	private JSlider sliceSlider = null;
	
	/** Slider to select the Step Size of Raycasting sampling. **/
	private static JSlider stepSizeSlider = null;
	
	/** Main Canvas, for openGL application. **/
	private GLCanvas canvas = null;
	
	/** Canvas for histogram drawing. **/
	private GLCanvas histogramCanvas = null;
	
	/** Main Transferfunction Panel of the Gui. **/
	private JPanel mainTransferPanel = null;
	
	/** Panel to draw the line and interpolate it. **/
	private LineDrawPanel lineDrawPanel = null;
	
	/** Panel to provide Gradientcolor interpolation. **/
	private GradientColorPanel gradientColorPanel = null;
	
	/** Button to show/hide the Transferfunction Panel. **/
	private JButton showTransferFButton;
	
	/** Panel that stands on the left side. **/
	private JTabbedPane leftPanel = null;
	
	/** CheckBox for visualize in Planar View. **/
	private JCheckBox planarCBox = null;
	
	/** CheckBox for Raycasting with MIP. **/
	private JCheckBox mipCBox = null;

	/** CheckBox for interpolation of gradient. **/
	private JCheckBox gradientCBox = null;

	/** Opens and Saves the Data. **/
	private JFileChooser fileChooser = null;
	
	/** Filter for files of Type *.mft (transfer function tables). **/
	private MFTFilter mftFilter = null;
	
	/** Filter for files of Type *.png (Portable Network Graphic). **/
	private PNGFilter pngFilter = null;
	
	/** Filter for files of Type *.dat (MSB and LSB Rawdata). **/
	private DatFilter datFilter = null;

	/** TextField to change the Grayvalue of selected Point. **/
	private JTextField ipGrayValueTextField = null;

	/** TextField to change the Opacity value of selected Point. **/
	private JTextField ipOpacityTextField = null;

	/** Button for removing point from LineDraw Panel. **/
	private JButton ipDeletePointButton = null;

	/** Button for applying inserted values of Point. **/
	private JButton ipApplyChangesButton = null;
	
	/** TextField to change the Gray Value of selected ColorValue. **/
	private JTextField grGrayValueTextField = null;
	
	/** TextField to change the Red Value of selected ColorValue. **/
	private JTextField grRedValueTextField = null;

	/** TextField to change the Green Value of selected ColorValue. **/
	private JTextField grGreenValueTextField = null;

	/** TextField to change the Blue Value of selected ColorValue. **/
	private JTextField grBlueValueTextField = null;

	/** That's the panelbox wich contains the TextFields & Buttons. **/
	private JPanel settingsTopPanel = null;
	
	/** That's the panelbox wich contains the components for Gradient Editing. **/
	private JPanel settingsBottomPanel = null;
	
	/** That's the panelbox wich contains the components for getting selected ColorValue. **/
	private JPanel selectedColorPanel = null;
	
	/** That's the panelbox wich contains the components for getting selected point. **/
	private JPanel selectedLinePanel = null;
	
	/** That's the panelbox wich contains the components for the selected point values and buttons. **/
	private JPanel settingsTopBasicPanel = null;
	
	/** That's the panelbox wich contains the components for selected Color Values and buttons. **/
	private JPanel settingsBottomBasicPanel = null;
	
	/** That's the panelbox wich contains the components for selected Color Values and buttons. **/
	private JPanel settingsBottomBasicInnerPanel = null;
	
	/** That's the panelbox wich contains the components for selected Color Buttons. **/
	private JPanel settingsBottomButtonPanel = null;
		
	/** Reference to the visualisation canvas. **/
	private VisCanvas vc = null;

	////////////////////////////////////////////////////////////////////
	///
	///		Methods
	///
	
	/**
	 * Creates a new GuiMain with a giving reference to canvas.
	 * @param vc - Reference to Visual Canvas.
	 */
	@SuppressWarnings("deprecation")
	public GuiMain(VisCanvas vc) {
		// set the reference
		this.vc = vc;
		// the frame looks now like default on the system.
		try {
			// Must run before any component is created, so that every Swing component picks up the
			// system look and feel. On failure the default look and feel stays in effect.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("I didn't load the Default System LookAndFeel");
		}
		setSize(new Dimension(1210, 510));
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Visualize");
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		setLayout(new BorderLayout(0, 0));
		// Order matters: vc is already set, because getCanvas registers it as GL listener and
		// getPanel calls vc.changeDirection and vc.setTexCoord while building the slicing panel.
		add(getCanvas(), BorderLayout.CENTER);
		add(getPanel(), BorderLayout.WEST);
		// Also sets mainTransferPanel, which the "transfer" action needs to exist.
		add(getTransferfunctionPanel(), BorderLayout.SOUTH);
        setJMenuBar(getMenu());
		setVisible(true);
		// init file chooser and its filters
		fileChooser = new JFileChooser(); 
		datFilter = new DatFilter();
		mftFilter = new MFTFilter();
		pngFilter = new PNGFilter();
	}

	////////////////////////////////////////////////////////////////
	///
	///		Init GUI Methods
	///
	
   	/**
	 * Creates a MenuBar with items that call a Filebrowser
	 * window, if pressed.
	 * @return JMenuBar
	 */
	private JMenuBar getMenu() {
		// Built only once; later calls return the same bar.
		if (this.menuBar == null) {
			menuBar = new JMenuBar();
			JMenuItem loadItem = new JMenuItem("Load File");
			loadItem.setMnemonic(KeyEvent.VK_L);
			loadItem.setActionCommand("load file");
			JMenuItem loadTFItem = new JMenuItem("Load Transferfunction");
			loadTFItem.setMnemonic(KeyEvent.VK_O);
			loadTFItem.setActionCommand("load tf");
			JMenuItem saveTFItem = new JMenuItem("Save Transferfunction");
			saveTFItem.setMnemonic(KeyEvent.VK_S);
			saveTFItem.setActionCommand("save tf");
			JMenuItem saveImageItem = new JMenuItem("Save Image");
			saveImageItem.setMnemonic(KeyEvent.VK_I);
			saveImageItem.setActionCommand("save image");
			loadTFItem.addActionListener(this);
			saveTFItem.addActionListener(this);
			loadItem.addActionListener(this);
			saveImageItem.addActionListener(this);
			JMenu menu = new JMenu("File");
			menu.setMnemonic(KeyEvent.VK_F);
			menu.add(loadItem);
			menu.add(loadTFItem);
			menu.add(saveTFItem);
			menu.add(saveImageItem);			
			menuBar.add(menu);
		}
		return menuBar;
	}
	
	/**
	 *  Creates the left Panel with all rendering options.
	 *  @return JTabbedPanel.
	 */
	private JTabbedPane getPanel() {
		// init modules
		leftPanel = new JTabbedPane();
		// getSlicingPanel calls into vc, so vc must be set before this runs.
		JPanel slicing = getSlicingPanel();
		JPanel raycasting = getRaycastingPanel();
		raycasting.setPreferredSize(new Dimension(200, 0));
		// add to tabbed pane
		leftPanel.addTab("Slicing", slicing);
		leftPanel.addTab("Raycasting", raycasting);
		// set mnemonics
		leftPanel.setMnemonicAt(0, KeyEvent.VK_S);
		// Tab indices 0 (Slicing) and 1 (Raycasting) are passed directly to vc.setRendering in
		// stateChanged, so reordering the tabs changes the rendering mode selected.
		leftPanel.setMnemonicAt(1, KeyEvent.VK_A);
		leftPanel.setPreferredSize(new Dimension(200, 0));
		// register listener for changes
		leftPanel.addChangeListener(this);
		
		return leftPanel;
	}
	
	/**
	 * Initializes the Slicing Panel.
	 * @return JPanel
	 */
	private JPanel getSlicingPanel() {
		// init
		JPanel slicing = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		JPanel dirPanel = new JPanel(new GridLayout(0, 1));
		slicing.setPreferredSize(new Dimension(200, 0));
		// add check box planar
		planarCBox = new JCheckBox("Planar View");
		planarCBox.setMnemonic(KeyEvent.VK_P);
		planarCBox.setActionCommand("planar");
		planarCBox.addActionListener(this);
		planarCBox.setPreferredSize(new Dimension(180, 20));
		slicing.add(planarCBox);
		// add radio buttons
		ButtonGroup group = new ButtonGroup();
		JRadioButton xButton = new JRadioButton("X Direction");
		xButton.setMnemonic(KeyEvent.VK_X);
		xButton.setActionCommand("x");
		xButton.addActionListener(this);
		JRadioButton yButton = new JRadioButton("Y Direction");
		yButton.setMnemonic(KeyEvent.VK_Y);
		yButton.setActionCommand("y");
		yButton.addActionListener(this);
		JRadioButton zButton = new JRadioButton("Z Direction");
		zButton.setMnemonic(KeyEvent.VK_Z);
		zButton.setActionCommand("z");
		zButton.addActionListener(this);
		zButton.setSelected(true);
		// group button & add to panel
		group.add(xButton);
		group.add(yButton);
		group.add(zButton);
		dirPanel.add(xButton);
		dirPanel.add(yButton);
		dirPanel.add(zButton);
		slicing.add(dirPanel);
		// add slice number slider
		sliceSlider = new JSlider(JSlider.HORIZONTAL, SLICE_MIN, SLICE_MAX, SLICE_INIT);
		sliceSlider.setPreferredSize(new Dimension(180, 50));
		sliceSlider.setMajorTickSpacing(50);
		sliceSlider.setMinorTickSpacing(10);
		sliceSlider.setPaintTicks(true);
		sliceSlider.setPaintLabels(true);
		sliceSlider.addChangeListener(this);
		slicing.add(sliceSlider);
		
		// add reset button to view
		slicing.add(initResetButton());
		
		// finally set the initial direction (z) and slice number
		vc.changeDirection(VisCanvas.Z_DIR);
		vc.setTexCoord(SLICE_INIT);
		// and return panel
		return slicing;
	}
	
	/**
	 * Initialize the reset button.
	 * @return JButton
	 */
	private JButton initResetButton() {
		JButton resetButton = new JButton("Reset");
		resetButton.setMnemonic(KeyEvent.VK_R);
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		return resetButton;
	}
	
	/**
	 * Initialize the raycasting panel.
	 * @return JPanel
	 */
	private JPanel getRaycastingPanel() {
		// init
		JPanel rayCasting = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		rayCasting.setPreferredSize(new Dimension(200, 0));
		mipCBox = new JCheckBox("MIP");
		mipCBox.setMnemonic(KeyEvent.VK_M);
		mipCBox.setActionCommand("mip");
		mipCBox.addActionListener(this);
		mipCBox.setPreferredSize(new Dimension(180, 20));
		rayCasting.add(mipCBox);
		gradientCBox = new JCheckBox("Gradient");
		gradientCBox.setMnemonic(KeyEvent.VK_G);
		gradientCBox.setActionCommand("gradient");
		gradientCBox.addActionListener(this);
		gradientCBox.setPreferredSize(new Dimension(180, 20));
		rayCasting.add(gradientCBox);
		// add step size slider
		stepSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
		stepSizeSlider.setPreferredSize(new Dimension(180, 50));
		stepSizeSlider.setMajorTickSpacing(50);
		stepSizeSlider.setMinorTickSpacing(10);
		stepSizeSlider.setPaintTicks(true);
		stepSizeSlider.setPaintLabels(true);
		stepSizeSlider.addChangeListener(this);
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		// Only the two end labels are shown. They replace the default numeric labels, while the
		// ticks stay at every 10 units.
		labelTable.put(0, new JLabel("0.001") );
		labelTable.put(100, new JLabel("0.5") );
		stepSizeSlider.setLabelTable(labelTable);
		rayCasting.add(stepSizeSlider);
		
		// add reset button to view
		rayCasting.add(initResetButton());
		
		return rayCasting;
	}
	
	/**
	 * That's the Main Transferfunction Panel which contains the line
	 * panel, color panels and all the eventlisteners. All
	 * other Panels are created out of here.<br>
	 * <br>
	 * The MainTransferPanel consists of the following structure:
	 * <table>
	 *   <tr>
	 *     <td>- titlePanel</td>
	 *     <td>- mainTPanel</td>
	 *   </tr>
	 *   <tr>
	 *     <td></td>
	 *     <td>- leftTPanel</td>
	 *     <td>- rightTPanel</td>
	 *   </tr>
	 *   <tr>
	 *     <td></td>
	 *     <td></td>
	 *     <td>- settingsPanel</td>
	 *   </tr>
	 * </table>
	 * 
	 * Inits the Transferfunction Panel.
	 * @return JPanel
	 */
	private JPanel getTransferfunctionPanel() {
		// Init the Panel and Panels
		//
		JPanel bottomPanel = new JPanel();
			bottomPanel.setLayout(new BorderLayout());
			JPanel titlePanel = new JPanel();
			JPanel mainTPanel = new JPanel();
				mainTPanel.setLayout(new BorderLayout());
				JPanel leftTPanel = new JPanel();
					leftTPanel.setLayout(new FlowLayout());
					// Set the Preferredsize 
					leftTPanel.setPreferredSize(new Dimension(530, 240));
				JPanel rightTPanel = new JPanel();
					rightTPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				JPanel settingsPanel = new JPanel();
					settingsPanel.setLayout(new BorderLayout());
					settingsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
					settingsTopPanel = new JPanel();
						settingsTopPanel.setLayout(new BorderLayout(2,2));
						settingsTopPanel.setBorder(BorderFactory.createEtchedBorder());
						settingsTopBasicPanel = new JPanel();
					settingsBottomPanel = new JPanel();
						// Five rows, filled in order: title, selected color, gray value,
						// red/green/blue fields, buttons.
						settingsBottomPanel.setLayout(new GridLayout(5,1,2,3));
						settingsBottomPanel.setBorder(BorderFactory.createBevelBorder(-1, Color.BLACK, this.getBackground()));
						settingsBottomBasicPanel = new JPanel();

		
		// Transferfunction title and Panel
		///////////
		//
		// add the MainTransferFunction Label and the Show/Hide Button
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePanel.add(new JLabel("Transferfunction"));
		showTransferFButton = new JButton("Hide");
		titlePanel.add(showTransferFButton);
		showTransferFButton.addActionListener(this);
		showTransferFButton.setActionCommand("transfer");
		titlePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// Linepanel
		//
		this.lineDrawPanel = new LineDrawPanel();
			lineDrawPanel.setLayout(new BorderLayout());
			lineDrawPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			// Give the line drawpanel a fixed size
			lineDrawPanel.setPreferredSize(new Dimension(520,200));
		// add actionlistener to linepanel
		lineDrawPanel.addActionListener(this);

		// Bottompanel for GradientColor Panel
		JPanel gradientHolderPanel = new JPanel();
		
		////////
		//
		// Init the gradientColorPanel
		//
		this.gradientColorPanel = new GradientColorPanel();
		// Let the gradientColorPanel have a fixed size
		gradientColorPanel.setPreferredSize(new Dimension(520,25));
		gradientColorPanel.addActionListener(this);
		gradientHolderPanel.add(gradientColorPanel);
		
		//////////
		//
		// THE TOP PANEL
		//
		// add a label and a reset button for the top panel
		JPanel settingsTopTopPanel = new JPanel();
		settingsTopTopPanel.setLayout(new GridLayout(1,2));
		settingsTopTopPanel.add(new JLabel("Opacity-Interpolation:"));
		JButton resetLines = new JButton("Reset");
		resetLines.setActionCommand("reset opacity");
		resetLines.addActionListener(this);
		settingsTopTopPanel.add(resetLines);
		settingsTopPanel.add("North",settingsTopTopPanel);
		
		// add another panel to this panel, a panel for displaying the selected line-point
		selectedLinePanel = new JPanel();
		selectedLinePanel.add(new JLabel("Selected:"));
		selectedLinePanel.setLayout(new GridLayout(1,2));
		
		/*******************************
		 * 
		 * Also fill settings_top
		 */
		settingsTopBasicPanel.setLayout(new GridLayout(3,2,2,3));
		// Add Grayvalue label
		settingsTopBasicPanel.add(new JLabel("GrayValue:"));
		// Add a text field wich represents the grayvalue
		ipGrayValueTextField = new JTextField();
		settingsTopBasicPanel.add(ipGrayValueTextField);
		settingsTopBasicPanel.add(new JLabel("Opacity"));
		// Add a text field with the Opacity-value
		ipOpacityTextField = new JTextField();
		settingsTopBasicPanel.add(ipOpacityTextField);
		// Create buttons
		ipDeletePointButton = new JButton("Delete Point");
		ipApplyChangesButton = new JButton("Apply Changes");
		// Add buttons
		settingsTopBasicPanel.add(ipDeletePointButton);
			// Add actionlistener and actioncommand to buttons
			ipApplyChangesButton.addActionListener(this);
			ipApplyChangesButton.setActionCommand("apply ipchanges");
			ipDeletePointButton.addActionListener(this);
			ipDeletePointButton.setActionCommand("delete point");
		settingsTopBasicPanel.add(ipApplyChangesButton);
		settingsTopPanel.add(BorderLayout.SOUTH,settingsTopBasicPanel);
		
		settingsPanel.add(BorderLayout.NORTH,settingsTopPanel);
		
		// Added without a constraint, so BorderLayout places it in the center, between the title
		// row at north and the value panel at south.
		settingsTopPanel.add(selectedLinePanel);
		/*******************************
		 * 
		 * Also fill settings_bot
		 */
		JPanel settingsBottomTitlePanel = new JPanel();
		settingsBottomTitlePanel.setLayout(new GridLayout(1,2,2,3));
		// Add Label
		settingsBottomTitlePanel.add(new JLabel("Color-Interpolation:"));
		JButton resetColorButton = new JButton("Reset");
		resetColorButton.setActionCommand("reset color");
		resetColorButton.addActionListener(this);
		settingsBottomTitlePanel.add(resetColorButton);
		settingsBottomPanel.add(settingsBottomTitlePanel);
		//
		// Generate a panel for the selected color point, followed by the panels
		// with editable fields for its gray value and red/green/blue values
		selectedColorPanel = new JPanel();
		selectedColorPanel.add(new JLabel("Selected:"));
		selectedColorPanel.setLayout(new GridLayout(1,2));
		settingsBottomPanel.add(selectedColorPanel);
		//

		settingsBottomBasicPanel.setLayout(new GridLayout(1,2));
		// Set the Grayvalue with textfield and corresponding label
		grGrayValueTextField = new JTextField();
		settingsBottomBasicPanel.add(new JLabel("GrayValue:"));
		settingsBottomBasicPanel.add(grGrayValueTextField);
		settingsBottomPanel.add(settingsBottomBasicPanel);
		//
		settingsBottomBasicInnerPanel = new JPanel();
		settingsBottomBasicInnerPanel.setLayout(new GridLayout(1,6));
		// Set red, green & blue value
		grRedValueTextField = new JTextField();
		grGreenValueTextField = new JTextField();
		grBlueValueTextField = new JTextField();
		settingsBottomBasicInnerPanel.add(new JLabel("Red:"));
		settingsBottomBasicInnerPanel.add(grRedValueTextField);
		settingsBottomBasicInnerPanel.add(new JLabel("Green:"));
		settingsBottomBasicInnerPanel.add(grGreenValueTextField);
		settingsBottomBasicInnerPanel.add(new JLabel("Blue:"));
		settingsBottomBasicInnerPanel.add(grBlueValueTextField);
		settingsBottomPanel.add(settingsBottomBasicInnerPanel);
		//
		// Add a delete button and an Apply changes button
		settingsBottomButtonPanel = new JPanel();
		settingsBottomButtonPanel.setLayout(new GridLayout(1,2,2,3));
		JButton grDeletePointButton = new JButton("Delete Point");
		JButton grApplyChangesButton = new JButton("Apply Changes");
			// Add Actionlistener and actioncommand to buttons
			grApplyChangesButton.setActionCommand("apply grchanges");
			grApplyChangesButton.addActionListener(this);
			grDeletePointButton.setActionCommand("delete grpoint");
			grDeletePointButton.addActionListener(this);
		settingsBottomButtonPanel.add(grDeletePointButton);
		settingsBottomButtonPanel.add(grApplyChangesButton);
		settingsBottomPanel.add(settingsBottomButtonPanel);
		
		// Add the LineDrawPanel to the leftTPanel
		leftTPanel.add(lineDrawPanel);
		leftTPanel.add(gradientHolderPanel);
		
		// nach dem hinzufügen der Panels, kann man die Elemente "abschalten", da sie irrelevant sind,
		// weil nichts selected wurde.
		enableComponents(settingsTopBasicPanel,false);
		enableComponents(selectedLinePanel,false);
		enableComponents(settingsBottomBasicPanel,false);
		enableComponents(settingsBottomBasicInnerPanel,false);
		enableComponents(settingsBottomButtonPanel,false);
		enableComponents(selectedColorPanel,false);
		
		// And finally add all Options to the rightsettingsPanel
		settingsPanel.add(BorderLayout.CENTER, settingsBottomPanel);
		// Add this settingspanel to the rightPanel
		rightTPanel.add(settingsPanel);
		
		// Add Panels to the forepanels & return the whole transferfunction panel
		mainTPanel.add(BorderLayout.WEST,leftTPanel);
		bottomPanel.add(BorderLayout.NORTH,titlePanel);
		bottomPanel.add(mainTPanel);
		mainTPanel.add(BorderLayout.CENTER,rightTPanel);
		// mainTPanel, not bottomPanel, is what the show/hide button toggles.
		this.setMainTransferPanel(mainTPanel);
		// Return Me
		return bottomPanel;
	}
	
	/**
	 * Set the MainTransferPanel
	 */
	protected void setMainTransferPanel(JPanel panel) {
		this.mainTransferPanel = panel;
	}

	////////////////////////////////////////////////////////////////
	///
	///		GETTER / SETTER
	///
	
	/**
	 * Returns the main GLCanvas of GUI.
	 * If its null its creates a new one
	 * by calling the constructor.<br>
	 * Initial size is 800x0.
	 * @return GLCanvas
	 */
	protected GLCanvas getCanvas() {
		if (canvas == null) {
			GLCapabilities caps = new GLCapabilities();
	        caps.setDoubleBuffered(true);
	        caps.setHardwareAccelerated(true);
	        canvas = new GLCanvas(caps);
			// A preferred height of 0 is fine because BorderLayout.CENTER stretches the canvas to
			// the space left over.
			canvas.setPreferredSize(new Dimension(800, 0));
			// add the listeners
			canvas.addGLEventListener(vc);
			canvas.addMouseMotionListener(this);
			canvas.addMouseWheelListener(this);
			// Key events reach this listener only while the canvas has keyboard focus.
			canvas.addKeyListener(this);
		}
		return canvas;
	}
	
	/**
	 * Returns GLCanvas for histogram rendering.
	 * @return GLCanvas
	 */
	protected GLCanvas getHistogramCanvas() {
		if (histogramCanvas == null) {
			GLCapabilities caps = new GLCapabilities();
	        caps.setDoubleBuffered(true);
	        caps.setHardwareAccelerated(true);
	        histogramCanvas = new GLCanvas(caps);
	        histogramCanvas.setPreferredSize(new Dimension(256, 50));
	        // vc is registered on both canvases, so its GL callbacks run for the main view and for
	        // the histogram.
	        histogramCanvas.addGLEventListener(vc);
		}
		return histogramCanvas;
	}
	
	/**
	 * Set the Canvas.
	 * @param canvas - Canvas
	 */
	protected void setCanvas(GLCanvas canvas) {
		this.canvas = canvas;
	}
	
	////////////////////////////////////////////////////////////////
	///
	///		Action- / Item- / ChangeEvent
	///
	
	/**
	 * Listens for action events (ActionCommands).
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("load file")) {
			// unselect last selected file
			fileChooser.setSelectedFile(null);
			fileChooser.updateUI();
			// add filter
			fileChooser.removeChoosableFileFilter(pngFilter);
			fileChooser.removeChoosableFileFilter(mftFilter);
			fileChooser.setFileFilter(datFilter);
			// show filebrowser
			int returnVal = fileChooser.showOpenDialog(this);
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = fileChooser.getSelectedFile();
	            // call method in main class that opens the file and
	            // refreshes the main canvas
	            VisualizeMain.loadFile(file);
	        } else {
	            System.out.println("opening canceled");
	        }
		} else if (ae.getActionCommand().equals("x")) {
			vc.changeDirection(VisCanvas.X_DIR);
			// The slice slider value is reapplied on every direction change, so the slice position
			// carries over to the new axis.
			vc.setTexCoord(sliceSlider.getValue());
		} else if (ae.getActionCommand().equals("y")) {
			vc.changeDirection(VisCanvas.Y_DIR);
			vc.setTexCoord(sliceSlider.getValue());
		} else if (ae.getActionCommand().equals("z")) {
			vc.changeDirection(VisCanvas.Z_DIR);
			vc.setTexCoord(sliceSlider.getValue());
		} else if (ae.getActionCommand().equals("transfer")) {
			// Only mainTransferPanel is hidden; the title panel holding this button stays visible,
			// so the panel can be shown again.
			if (mainTransferPanel.isVisible()) {
				showTransferFButton.setText("Show");
				mainTransferPanel.setVisible(false);
			} else {
				showTransferFButton.setText("Hide");
				mainTransferPanel.setVisible(true);
			}
		} else if (ae.getActionCommand().equals("reset")) {
            vc.flushCamera();
		} else if (ae.getActionCommand().equals("planar")) {
            vc.setPlanarView(planarCBox.isSelected());
		} else if (ae.getActionCommand().equals("mip")) {
			RayCasting.setShader(mipCBox.isSelected());
		} else if (ae.getActionCommand().equals("gradient")) {
			RayCasting.setGradientSelection(gradientCBox.isSelected());
		} else if (ae.getActionCommand().equals("point deselected")) {
			//disable setting panel.
			enableComponents(settingsTopBasicPanel, false);
			enableComponents(selectedLinePanel, false);
		} else if (ae.getActionCommand().equals("point selection changed")) {
			//enable panel and show the selected values
			enableComponents(settingsTopBasicPanel, true);
			enableComponents(selectedLinePanel, true);
			ipGrayValueTextField.setText(Integer.toString(lineDrawPanel.getSelectedGrayValue()));
			ipOpacityTextField.setText(Integer.toString(lineDrawPanel.getSelectedOpacityValue()));
		} else if (ae.getActionCommand().equals("delete point")) {
			lineDrawPanel.deleteSelectedPoint();
		} else if (ae.getActionCommand().equals("apply ipchanges")) {
			lineDrawPanel.setSelectedPoint(ipGrayValueTextField.getText(), ipOpacityTextField.getText());
		} else if (ae.getActionCommand().equals("gradient selection changed")) {
			//enable panel
			enableComponents(settingsBottomBasicPanel, true);
			enableComponents(selectedColorPanel, true);
			enableComponents(settingsBottomBasicInnerPanel, true);
			enableComponents(settingsBottomButtonPanel, true);
			// get values from gradientColorPanel
			grGrayValueTextField.setText(Integer.toString(gradientColorPanel.getSelectedGrayValue()));
			grRedValueTextField.setText(Integer.toString(gradientColorPanel.getSelectedRed()));
			grGreenValueTextField.setText(Integer.toString(gradientColorPanel.getSelectedGreen()));
			grBlueValueTextField.setText(Integer.toString(gradientColorPanel.getSelectedBlue()));
		} else if (ae.getActionCommand().equals("gradient deselected")) {
			//disable panel
			enableComponents(settingsBottomBasicPanel, false);
			enableComponents(selectedColorPanel, false);
			enableComponents(settingsBottomBasicInnerPanel, false);
			enableComponents(settingsBottomButtonPanel, false);
		} else if (ae.getActionCommand().equals("apply grchanges")) {
			gradientColorPanel.setSelectedColorHist(grGrayValueTextField.getText(), grRedValueTextField.getText() , grGreenValueTextField.getText() , grBlueValueTextField.getText());
		} else if (ae.getActionCommand().equals("delete grpoint")) {
			gradientColorPanel.deleteSelectedColorHist();
		} else if (ae.getActionCommand().equals("save tf")) {
			// unselect last selected file
			fileChooser.setSelectedFile(null);
			fileChooser.updateUI();
			// add filter
			fileChooser.removeChoosableFileFilter(pngFilter);
			fileChooser.removeChoosableFileFilter(datFilter);
			fileChooser.setFileFilter(mftFilter);
			// show filebrowser
			int returnVal = fileChooser.showSaveDialog(this);
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	        	File file = fileChooser.getSelectedFile();
	        	// writeTFToFile adds ".mft" itself.
	        	writeTFToFile(file.getAbsolutePath());
	        } else {
	            System.out.println("opening canceled");
	        }
		}else if (ae.getActionCommand().equals("load tf")) {
			// unselect last selected file
			fileChooser.setSelectedFile(null);
			fileChooser.updateUI();
			// add filter
			fileChooser.removeChoosableFileFilter(pngFilter);
			fileChooser.removeChoosableFileFilter(datFilter);
			fileChooser.setFileFilter(mftFilter);
			// show filebrowser
			int returnVal = fileChooser.showOpenDialog(this);
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = fileChooser.getSelectedFile();
	            readTFFromFile(file.getAbsolutePath());
	        } else {
	            System.out.println("opening canceled");
	        }
		} else if (ae.getActionCommand().equals("reset opacity")) {
			// The opacity points are reset only after explicit confirmation.
			if ( JOptionPane.showConfirmDialog(this, "Do you really want to reset the Opacity-Interpolation of the Transferfunction?", "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
				lineDrawPanel.init();
			}
		} else if (ae.getActionCommand().equals("reset color")) {
			// The color points are reset only after explicit confirmation.
			if ( JOptionPane.showConfirmDialog(this, "Do you really want to reset the Color-Interpolation of the Transferfunction?", "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
				gradientColorPanel.init();
			}
		} else if (ae.getActionCommand().equals("save image")) {
			// unselect last selected file
			fileChooser.setSelectedFile(null);
			fileChooser.updateUI();
			// add filter
			fileChooser.removeChoosableFileFilter(datFilter);
			fileChooser.removeChoosableFileFilter(mftFilter);
			fileChooser.setFileFilter(pngFilter);
			// show filebrowser
			int returnVal = fileChooser.showSaveDialog(this);
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	        	System.out.println("writing file");
	        	File file = fileChooser.getSelectedFile();
	        	// File.toString() yields the path, and ".png" is appended unconditionally.
	        	vc.saveImage(file + ".png");
	        } else {
	            System.out.println("opening canceled");
	        }
		}
	}
	
	/**
	 * Writes the current transfer function in a
	 * file.
	 * @param fileName - Path & Name to file
	 */
	private void writeTFToFile(String fileName) {
		// first append file ending
		fileName += ".mft";
		// Now open the file
		PrintWriter pw = null;		
		try {
			// The ".mft" suffix has already been appended unconditionally. Closing the PrintWriter
			// in finally also closes the buffered and file writers beneath it; if opening fails,
			// pw stays null and nothing is closed.
			Writer fw = new FileWriter(fileName);
			Writer bw = new BufferedWriter(fw);
			pw = new PrintWriter(bw);
			// Now Write the Content for Line panel
			for (int i=0; i<lineDrawPanel.getPoints().size(); i++) {
				// One line per opacity point as "gray/opacity", in list order; readTFFromFile
				// expects this exact layout.
				String line = lineDrawPanel.getPoints().get(i).getGrayValue() + "/" + lineDrawPanel.getPoints().get(i).getOpacity();
				pw.println(line);  
			}
			// add a dash to separate the two sections
			pw.println("-");
			// Now do the same for Color Panel
			for (int i=0; i<gradientColorPanel.getColorPoints().size(); i++) {
				// Color points are written as "gray/RrGgBb", e.g. gray 0 in pure red gives
				// "0/255r0g0b".
				String line = gradientColorPanel.getColorPoints().get(i).getGrayValue() + "/" + gradientColorPanel.getColorPoints().get(i).getColor().getRed() + "r" + gradientColorPanel.getColorPoints().get(i).getColor().getGreen() + "g" + gradientColorPanel.getColorPoints().get(i).getColor().getBlue() + "b";
				pw.println(line);
			}
		} catch (Exception e) {
			// Any failure while opening or writing ends here, and the file may then be incomplete.
			JOptionPane.showMessageDialog(null, "Could'nt write File. We apologize.", "Error", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
	
	/**
	 * Reads a previously saved transfer function from a file
	 * and passes it to the line and color panels.
	 * @param fileName - Path & Name to file
	 */
	public void readTFFromFile(String fileName) {
		// Read a previous Transferfunction
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(fileName));
			String line;
			boolean isLDPRead = false;
			// Both lists are cleared before parsing. If any line fails, both panels are put back
			// to their start points instead of FTOpened being called.
			lineDrawPanel.getPoints().clear();
			gradientColorPanel.getColorPoints().clear();
			// read line by line until the end of the file
			while ((line = in.readLine()) != null) {
				if (line.equals("-")) {
					isLDPRead = true;
				} else {
					if (!isLDPRead) {
						int pos = line.indexOf("/");
						// get grayvalue & opacity
						int grayValue = Integer.parseInt(line.substring(0,pos));
						int opacity = Integer.parseInt(line.substring(pos+1,line.length()));
						// add point to linedrawpanel
						lineDrawPanel.getPoints().add(new TransferPoint(grayValue,opacity));
					} else {
						// get posisiton for r & g & b
						int pos = line.indexOf("/");
						// Only the first occurrence of each letter counts, so each color line must
						// hold exactly the digits and separators written by writeTFToFile.
						int posR = line.indexOf("r");
						int posG = line.indexOf("g");
						int posB = line.indexOf("b");
						// get grayvalue and colorvalues
						int grayValue = Integer.parseInt(line.substring(0,pos));
						int red = Integer.parseInt(line.substring(pos+1,posR));
						int green = Integer.parseInt(line.substring(posR+1,posG));
						int blue = Integer.parseInt(line.substring(posG+1,posB));
						// add point to gradientcolorpanel
						gradientColorPanel.getColorPoints().add(new ColorHist(grayValue, new Color(red, green, blue)));
					}
				}
			}
			// tell the panels that the tf has been opened.
			lineDrawPanel.FTOpened();
			gradientColorPanel.FTOpened();
		} catch (Exception e) {
			// Any I/O or format error ends here; both panels return to their start state.
			JOptionPane.showMessageDialog(null, "Could'nt read File. We apologize.", "Error", JOptionPane.ERROR_MESSAGE);
			lineDrawPanel.init();
			gradientColorPanel.init();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sets the value of the stepSizeSlider.
	 * @param value Step Size Value.
	 */
	public static void setStepSizeSlider(float value) {
		// The inverse of RayCasting.setStepSize: 0.01 gives 14. JSlider clamps results outside
		// 0..100.
		// The slider is static and stays null until a GuiMain has built its raycasting panel, so
		// this must not be called before then.
		stepSizeSlider.setValue(Math.round((value-0.003f)*2000.0f));
	}
	
	/**
	 * This method, enable or disable all components
	 * in the given JPanel.
	 * @param panel - JPanel to change it's components
	 * @param enabled - Enable or disable
	 */
	private void enableComponents(JPanel panel, boolean enabled) {
		Component[] components = panel.getComponents();
		if (components!=null && components.length>0) {
			int count = components.length;
			for (int i=0; i<count; i++) {
				// set the enable/disable component
				components[i].setEnabled(enabled);
				// if its a text field, set empty value
				if (components[i] instanceof JTextField) {
					JTextField tf = (JTextField)components[i];
					tf.setText("");
				} else if (components[i] instanceof JPanel) {
					enableComponents((JPanel)components[i], enabled);
				}
			}
		}
	}

	/**
	 * Tell the linedrawpanel that its has to
	 * refresh the histogram.
	 * 
	 * @param histogram histogram data.
	 */
	public void histogramChanged(float[] histogram) {
		lineDrawPanel.setHistogram(histogram);
	}
	
	/**
	 * Listens for changes.
	 */
	public void stateChanged(ChangeEvent ce) {
		if (ce.getSource().equals(sliceSlider)) {
            vc.setTexCoord(sliceSlider.getValue());
		} else if (ce.getSource().equals(leftPanel)){
            vc.setRendering(leftPanel.getSelectedIndex());
            System.out.println("state changed... ");
		} else if (ce.getSource().equals(stepSizeSlider)) {
			// Passes the raw slider value (0..100), not the step size shown on the labels.
			RayCasting.setStepSize(stepSizeSlider.getValue());
		}
	}
	
	/**
	 * MouseDragged Controller.
	 * MouseMotionListener monitors the mouse.
	 */
	public void mouseDragged(MouseEvent me) {
		// Both checks run, so dragging with Ctrl and Shift held rotates and translates in the same
		// event.
		if (me.isControlDown()) {
			vc.rotateObject(me.getX(), me.getY());
		}
		if (me.isShiftDown()) {
			vc.translateObject(me.getX(), me.getY());
		}
	}
	
	/**
	 * MouseMoved not needed.
	 */
	public void mouseMoved(MouseEvent me) {}
	
	
	/**
	 * Controls the wheel-movements.
	 */
	public void mouseWheelMoved(MouseWheelEvent mwe) {
		// The wheel rotation is passed with its sign; it is negative when the wheel is turned away
		// from the user.
		vc.zoomObject(mwe.getWheelRotation());
	}
	
	/**
	 * KeyPressed Controller: up/down arrow keys zoom.
	 */
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_UP) {
			vc.zoomObject(1);
		} else if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
			vc.zoomObject(-1);
		}
	}
	
	/**
	 * Not needed yet, left blank.
	 */
	public void keyReleased(KeyEvent arg0) {
	}
	
	/**
	 * Not needed yet, left blank.
	 */
	public void keyTyped(KeyEvent arg0) {
	}
	
	/**
	 * Not needed yet, left blank.
	 */
	public void focusLost(FocusEvent e) {}
	
	/**
	 * Not needed yet, left blank.
	 */
	public void focusGained(FocusEvent e) {}

}
