/*
 * Shows a read-only terms text with accept/decline controls and cancel/continue buttons, and
 * reports the user's choice to a ConsentListener. mode picks the controls. In mode 1, radio
 * buttons enable or disable continue and call accepted or declined, and proceed follows only a
 * later continue click. In mode 2, plain buttons call proceed or cancel at once. Any other mode
 * adds no accept/decline controls, leaving continue disabled. The cancel button always goes
 * through a yes/no confirmation before cancel is reported.
 */
package w.a.d.consent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import suite.desktop.gui.Fonts;

/**
 * Panneau d'acceptation de conditions générales d'utilisation
 */
public class ConsentPanel extends JPanel implements ActionListener {
	
	// Propriétés
	private ConsentTexts texts;
	private JButton continueButton;
	private JRadioButton acceptRadio;
	private ConsentListener listener;
	private int mode;
	
	/**
	 * listener must be non-null, as actionPerformed calls it without a check.
	 */
	public ConsentPanel(ConsentTexts texts, ConsentListener listener, int mode) {
		this.texts = texts;
		this.listener = listener;
		this.mode = mode;
		buildLayout();
	}

	/**
	 * Construit l'affichage
	 */
	public void buildLayout() {
		// Définition du layout
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Zone de texte
		JTextArea tLegal = new JTextArea(this.texts.getBody());
		tLegal.setFont(Fonts.BODY);
		tLegal.setLineWrap(true);
		tLegal.setWrapStyleWord(true);
		tLegal.setEditable(false);
		tLegal.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// With no horizontal bar, long lines rely on the word wrap set above and the text scrolls
		// only vertically.
		JScrollPane sLegal = new JScrollPane(tLegal, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sLegal.setAlignmentX(LEFT_ALIGNMENT);
		this.add(sLegal);
		this.add(Box.createVerticalStrut(10));
		sLegal.setPreferredSize(new Dimension(512, 300));
		// The large maximum lets BoxLayout give the text area the panel's spare width and height.
		sLegal.setMaximumSize(new Dimension(10000, 10000));
		
		// Contrôles (radio/boutons)
		JPanel rControls = new JPanel();
		switch(this.mode){
		case 1:
			// Boutons radio accepter/refuser
			rControls.setLayout(new BoxLayout(rControls, BoxLayout.Y_AXIS));
			rControls.setAlignmentX(LEFT_ALIGNMENT);
			// Kept in a field because a continue click checks isSelected; neither radio starts
			// selected, so continue stays disabled until accept is chosen.
			acceptRadio = new JRadioButton(this.texts.getAcceptLabel(), false);
			acceptRadio.setAlignmentX(LEFT_ALIGNMENT);
			acceptRadio.setActionCommand("accept");
			acceptRadio.addActionListener(this);
			JRadioButton declineRadio = new JRadioButton(this.texts.getDeclineLabel(), false);
			declineRadio.setAlignmentX(LEFT_ALIGNMENT);
			declineRadio.setActionCommand("decline");
			declineRadio.addActionListener(this);
			// Groupe de boutons exclusifs
			ButtonGroup group = new ButtonGroup();
			group.add(acceptRadio);
			group.add(declineRadio);
			// Panneau pour ligne
			JPanel aPane = new JPanel();
			aPane.setLayout(new BoxLayout(aPane, BoxLayout.X_AXIS));
			aPane.add(acceptRadio);
			// Glue after the radio fills the row so the radio stays at the left edge.
			aPane.add(Box.createHorizontalGlue());
			JPanel dPane = new JPanel();
			dPane.setLayout(new BoxLayout(dPane, BoxLayout.X_AXIS));
			dPane.add(declineRadio);
			dPane.add(Box.createHorizontalGlue());
			// S'ajoute au panneau
			rControls.add(aPane);
			rControls.add(dPane);
			break;
		case 2:
			// Boutons accepter/refuser
			rControls.setLayout(new BoxLayout(rControls, BoxLayout.X_AXIS));
			rControls.setAlignmentX(LEFT_ALIGNMENT);
			// Leading glue pushes decline and accept to the right edge, 10 pixels apart.
			rControls.add(Box.createHorizontalGlue());
			JButton declineButton = new JButton(this.texts.getDeclineLabel());
			declineButton.setActionCommand("decline");
			declineButton.addActionListener(this);
			rControls.add(declineButton);
			rControls.add(Box.createHorizontalStrut(10));
			JButton acceptButton = new JButton(this.texts.getAcceptLabel());
			acceptButton.setActionCommand("accept");
			acceptButton.addActionListener(this);
			rControls.add(acceptButton);
			break;
		}
		
		// Ligne boutons
		this.continueButton = new JButton(this.texts.getContinueLabel());
		// Starts disabled, and only mode 1's accept radio enables it, so in any other mode it can
		// never be clicked.
		continueButton.setEnabled(false);
		continueButton.setActionCommand("continue");
		continueButton.addActionListener(this);
		JButton cancelButton = new JButton(this.texts.getCancelLabel());
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		
		// Ajoute tous les éléments
		this.add(rControls);
		JPanel bControls = new JPanel();
		bControls.setLayout(new BoxLayout(bControls, BoxLayout.X_AXIS));
		bControls.setAlignmentX(LEFT_ALIGNMENT);
		bControls.add(Box.createHorizontalGlue());
		bControls.add(cancelButton);
		bControls.add(Box.createHorizontalStrut(10));
		bControls.add(continueButton);
		this.add(Box.createVerticalStrut(10));
		this.add(bControls);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Analyse la commande
		if("accept".equals(event.getActionCommand())){
			// In mode 1, accepting only enables continue and calls accepted; in mode 2, the accept
			// button proceeds at once.
			switch(this.mode){
			case 1:
				this.continueButton.setEnabled(true);
				this.listener.accepted();
				break;
			case 2:
				this.listener.proceed();
				break;
			}
		}else if("decline".equals(event.getActionCommand())){
			// A mode 2 decline calls cancel directly, skipping the confirmation dialog that the
			// cancel button uses.
			switch(this.mode){
			case 1:
				this.continueButton.setEnabled(false);
				this.listener.declined();
				break;
			case 2:
				this.listener.cancel();
				break;
			}
		}
		// The string test comes first, so acceptRadio, null outside mode 1, is read only for a
		// continue click, which only mode 1 can enable.
		if("continue".equals(event.getActionCommand()) && this.acceptRadio.isSelected()){
			this.listener.proceed();
		}
		if("cancel".equals(event.getActionCommand())){
			this.confirmCancel();
		}
	}

	/**
	 * Demande confirmation pour annulation
	 */
	private void confirmCancel() {
		// Demande confirmation puis annule si l'utilisateur le désire
		if(JOptionPane.showConfirmDialog(this, this.texts.getMessage(), this.texts.getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			// Only a YES answer cancels; NO or closing the dialog leaves the panel as it was.
			this.listener.cancel();
		}
	}
}
